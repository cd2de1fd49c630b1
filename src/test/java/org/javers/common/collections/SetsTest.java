/*
 * Unit tests for the Sets helpers: set algebra on two overlapping integer sets, then transform and
 * asMap, then how each helper treats a null set.
 */
package org.javers.common.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class SetsTest {
    private final Set<Integer> a = Sets.asSet(1, 2, 3);
    private final Set<Integer> b = Sets.asSet(Arrays.asList(2, 3, 4));

    /** Job: intersection, symmetric difference, difference, transform and index map of sets. */
    @Test
    public void setOperations() {
        assertEquals(Sets.asSet(2, 3), Sets.intersection(a, b));
        assertEquals(Sets.asSet(1, 4), Sets.xor(a, b));
        assertEquals(Sets.asSet(1), Sets.difference(a, b));
        assertEquals(Sets.asSet(1, 2, 3), a); // inputs untouched
        assertEquals(Sets.asSet("1", "2", "3"), Sets.transform(a, String::valueOf));
        assertEquals(Sets.asSet(0), Sets.transform(a, x -> 0)); // equal results collapse
        // asMap numbers the elements from 0. Because set order is not fixed, the test compares
        // only the key set and the set of values.
        Map<Integer, Integer> map = Sets.asMap(a);
        assertEquals(Sets.asSet(0, 1, 2), map.keySet());
        assertEquals(a, new HashSet<>(map.values()));
    }

    @Test
    public void nullSetsCountAsEmpty() {
        // A null side acts as an empty set, except that asMap returns null and transform throws an
        // IllegalArgumentException whose message contains "null".
        assertEquals(Collections.emptySet(), Sets.intersection(null, a));
        assertEquals(Collections.emptySet(), Sets.intersection(a, null));
        assertEquals(Collections.emptySet(), Sets.difference(null, a));
        assertEquals(a, Sets.difference(a, null));
        assertEquals(a, Sets.xor(null, a));
        assertEquals(a, Sets.xor(a, null));
        assertNull(Sets.asMap(null));
        try {
            Sets.transform(null, String::valueOf);
            // This is thrown inside the try, but the IllegalArgumentException handler does not
            // catch an AssertionError, so it fails the test.
            throw new AssertionError("transform took a null set");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("null"));
        }
    }
}
