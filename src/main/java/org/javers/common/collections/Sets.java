/*
 * Static helpers that build new HashSets for set algebra, conversion and mapping. Several of them
 * treat a null set as empty. xor is built from two calls to difference, so it inherits that null
 * handling.
 */
package org.javers.common.collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.javers.common.validation.Validate;

public class Sets {
    private Sets() {
    }

    public static <E> Set<E> intersection(Set<E> set1, Set<E> set2) {
        if (set1 == null || set2 == null) {
            // Collections.emptySet is immutable, so callers cannot add to the result returned for
            // a null input.
            return Collections.emptySet();
        }

        Set<E> intersection = new HashSet();
        Iterator<E> iterator = set1.iterator();

        while (iterator.hasNext()) {
            E elem = iterator.next();
            // Membership follows set2's contains, so the result keeps the elements of set1 that
            // set2 reports.
            if (set2.contains(elem)) {
                intersection.add(elem);
            }
        }

        return intersection;
    }

    public static <E> Set<E> xor(Set<E> set1, Set<E> set2) {
        // The null handling comes from difference: xor(null, {1,2}) gives a copy of {1,2}, and
        // xor({1,2},{2,3}) gives {1,3}.
        Set<E> xor = new HashSet<E>(difference(set1, set2));
        xor.addAll(difference(set2, set1));
        return xor;
    }

    public static <E> Set<E> difference(Set<E> set1, Set<E> set2) {
        if (set1 == null) {
            return Collections.emptySet();
        } else if (set2 == null) {
            // A null set2 returns set1 itself rather than a new set, so changes to the result
            // reach the caller's set.
            return set1;
        } else {
            Set<E> difference = new HashSet(set1);
            difference.removeAll(set2);
            return difference;
        }
    }

    public static <E> Set<E> asSet(E... elements) {
        // Duplicates collapse, so asSet(1, 1, 2) has two elements.
        return new HashSet(Arrays.asList(elements));
    }

    public static <E> Set<E> asSet(Collection<E> elements) {
        return new HashSet(elements);
    }

    public static <F, T> Set<T> transform(Set<F> fromSet, Function<F, T> function) {
        Validate.argumentIsNotNull(fromSet);
        Validate.argumentIsNotNull(function);

        Set<T> result = new HashSet<T>();
        for (F f: fromSet) {
            // Elements that the function maps to equal values collapse, so the result can be
            // smaller than fromSet.
            result.add(function.apply(f));
        }
        return result;
    }

    private static <E> Set<E> nullSafe(Set<E> set) {
        if (set == null) {
            return Collections.emptySet();
        }
        return set;
    }

    public static <T> Map<Integer, T> asMap(Set<T> set) {
        if (set == null) {
            return null;
        }

        Map<Integer, T> map = new HashMap();
        int i = 0;

        for (T element : set) {
            // Keys run from 0 to size-1 in the set's iteration order, which for a HashSet is
            // unspecified.
            map.put(i, element);
            i++;
        }

        return map;
    }
}
