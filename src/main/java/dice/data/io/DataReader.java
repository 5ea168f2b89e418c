/*
 * Declares one method that returns a data set as Instances.
 */
package dice.data.io;

import dice.data.Instances;

public interface DataReader {

	Instances getInstances();

}
