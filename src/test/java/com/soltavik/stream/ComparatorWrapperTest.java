/*
 * Tests ComparatorWrapper's static factories, reversal and tie-breaking by sorting small arrays.
 * sorted wraps the values with Arrays.asList, which has a fixed size but can be sorted in place,
 * and returns that list. Each comparator must also return 0 for equal keys.
 */
package com.soltavik.stream;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ComparatorWrapperTest {
    private static <T> List<T> sorted(Comparator<? super T> comparator, T... values) {
        List<T> list = Arrays.asList(values);
        list.sort(comparator);
        return list;
    }

    @Test
    public void keyComparatorsOrderByTheirKeyAndTie() {
        Comparator<String> byLength = ComparatorWrapper.comparing(String::length);
        assertEquals(Arrays.asList("b", "aa", "ccc"), sorted(byLength, "ccc", "b", "aa"));
        assertEquals(0, byLength.compare("ab", "cd"));

        // Negating the key reverses the order: the keys -2.5, -1.5 and 1.0 put 2.5 first.
        Comparator<Double> byDouble = ComparatorWrapper.comparingDouble(d -> -d);
        assertEquals(Arrays.asList(2.5, 1.5, -1.0), sorted(byDouble, 1.5, -1.0, 2.5));
        assertEquals(0, byDouble.compare(1.0, 1.0));

        Comparator<String> byInt = ComparatorWrapper.comparingInt(s -> s.charAt(0));
        assertEquals(Arrays.asList("apple", "banana", "cherry"), sorted(byInt, "cherry", "apple", "banana"));
        assertEquals(0, byInt.compare("ax", "ay"));

        Comparator<Long> byLong = ComparatorWrapper.comparingLong(l -> l);
        // Keys at the long extremes would give wrong signs if they were compared by subtraction.
        assertEquals(Arrays.asList(Long.MIN_VALUE, 0L, Long.MAX_VALUE), sorted(byLong, Long.MAX_VALUE, Long.MIN_VALUE, 0L));
        assertEquals(0, byLong.compare(3L, 3L));
    }

    @Test
    public void naturalReverseAndReversed() {
        assertEquals(Arrays.asList(1, 2, 3), sorted(ComparatorWrapper.naturalOrder(), 3, 1, 2));
        assertEquals(Arrays.asList(3, 2, 1), sorted(ComparatorWrapper.reverseOrder(), 3, 1, 2));
        assertEquals(Arrays.asList(3, 2, 1), sorted(ComparatorWrapper.<Integer>naturalOrder().reversed(), 1, 3, 2));
        assertEquals(Arrays.asList("ccc", "aa", "b"),
                sorted(ComparatorWrapper.<String>comparingInt(String::length).reversed(), "aa", "ccc", "b"));
    }

    @Test
    public void thenComparingBreaksOnlyTies() {
        ComparatorWrapper<String> byLength = ComparatorWrapper.comparingInt(String::length);
        // Length decides first; only equal lengths fall back to natural order, so "a" comes before
        // "b" and "ab" before "bb".
        assertEquals(Arrays.asList("a", "b", "ab", "bb"),
                sorted(byLength.thenComparing(Comparator.naturalOrder()), "bb", "b", "ab", "a"));
        assertEquals(Arrays.asList("b", "ab", "ba"),
                sorted(byLength.thenComparingInt(s -> s.charAt(0)), "ba", "ab", "b"));
        // The lengths differ, so the tie-breaker is never used, and "a" sorts before "bb" even
        // though -'a' is greater than -'b'.
        assertTrue(byLength.thenComparingInt(s -> -s.charAt(0)).compare("a", "bb") < 0);
    }
}
