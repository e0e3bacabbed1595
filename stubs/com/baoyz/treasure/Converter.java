// Stand-in for the Treasure runtime's Converter (not served): the generated implementations take a
// Converter.Factory for values that are not plain preference types; this app stores only Strings,
// so none is used (Treasure.get passes null).
package com.baoyz.treasure;

public interface Converter {

    interface Factory {
    }
}
