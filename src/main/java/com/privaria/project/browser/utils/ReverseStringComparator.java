/*
 * Sorts strings in descending natural order by swapping the operands of compareTo.
 */
package com.privaria.project.browser.utils;

import java.util.Comparator;

class ReverseStringComparator implements Comparator {
    @Override
    public int compare(Object object, Object object2) {
        return compareStrings((String) object, (String) object2);
    }
    
    public int compareStrings(String string1, String string2) {
        // For example, compare("a","b") is positive, so "b" sorts before "a".
        return string2.compareTo(string1);
    }
}
