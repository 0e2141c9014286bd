/*
 * Builds one State from five ObjectFactory.create() results when the class is initialized, and
 * get() returns that same object every time.
 */
package app.state;

import app.factory.ObjectFactory;

public abstract class SharedInstance {

    private static final app.state.State instance = new app.state.DefaultState(ObjectFactory.create(), ObjectFactory.create(), ObjectFactory.create(), ObjectFactory.create(), ObjectFactory.create());

    public static final app.state.State get() {
        return instance;
    }
}
