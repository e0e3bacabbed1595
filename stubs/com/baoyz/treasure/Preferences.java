// Stand-in for the Treasure runtime's @Preferences (not served): marks an interface whose getters
// and setters are stored in SharedPreferences by a generated <Name>__Treasure class.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Preferences {
}
