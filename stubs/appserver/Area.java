/*
 * Part of the stand-in of the app's server (see AppServer): one area of endpoints. Every class of
 * this package whose name ends in "Endpoints" and implements Area is found and registered when the
 * server starts; adding an area is adding such a class.
 */
package appserver;

public interface Area {

	/** Registers the area's endpoints (server.on) and any other paths (server.api / server.media). */
	void register(AppServer server);
}
