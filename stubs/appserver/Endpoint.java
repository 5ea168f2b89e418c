/*
 * Part of the stand-in of the app's server (see AppServer): answers one POST /ichat/cgi/<name>.api.
 */
package appserver;

public interface Endpoint {

	Reply handle(Request request) throws Exception;
}
