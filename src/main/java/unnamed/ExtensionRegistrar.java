/*
 * A plugin whose configure step adds one DefaultExtension to the given event bus; create returns a
 * new instance on each call.
 */
package unnamed;

public class ExtensionRegistrar implements EventBusSetup.Configurator, Plugin {

    public static Plugin create() {
        return new ExtensionRegistrar();
    }

    @Override
    public void configure(EventBusSetup.EventBusContract eventBus) {
        eventBus.addExtension(new DefaultExtension());
    }
}
