// Stand-in for the terminal SDK's qualifier of the installation UUID binding.
package com.stripe.jvmcore.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface InstallationUuid {
}
