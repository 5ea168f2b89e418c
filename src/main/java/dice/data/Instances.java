package dice.data;

/**
 * A data set, as a DataReader supplies it.
 */
public class Instances {
}
