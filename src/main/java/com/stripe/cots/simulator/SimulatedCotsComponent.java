/*
 * Declares the singleton Dagger component that installs SimulatedCotsServiceModule and exposes a
 * single entry point.
 */
package com.stripe.cots.simulator;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        Object.class,
        Object.class,
        Object.class,
        SimulatedCotsServiceModule.class
})
public interface SimulatedCotsComponent {

	Object entryPoint();

}
