/*
 * Comparator factories and a chaining base class that mirror Comparator's own static and default
 * methods. comparingInt and thenComparing return ComparatorWrapper, so chains of thenComparing and
 * thenComparingInt stay within this class; the other factories return plain Comparators. Each
 * factory captures its key extractor in an anonymous class and extracts keys again on every
 * comparison, without caching.
 */
package com.soltavik.stream;

import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public abstract class ComparatorWrapper<T> implements Comparator<T> {


    public static <T, U extends Comparable<? super U>>
    Comparator<T> comparing(
            final Function<? super T, ? extends U> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        return new Comparator<T>() {
            @SuppressWarnings("unchecked")
            public int compare(T c1, T c2) {
                // Keys are recomputed on each comparison, so the extractor runs twice per call.
                return keyExtractor.apply(c1).compareTo(keyExtractor.apply(c2));
            }
        };
    }


    public static <T> Comparator<T> comparingDouble(ToDoubleFunction<? super T> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        return new Comparator<T>() {
            public int compare(T c1, T c2) {
                // Double.compare orders -0.0 before 0.0 and NaN after all other values, unlike the
                // < operator.
                return Double.compare(keyExtractor.applyAsDouble(c1),
                        keyExtractor.applyAsDouble(c2));
            }
        };
    }


    public static <T> ComparatorWrapper<T> comparingInt(
            ToIntFunction<? super T> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        return new ComparatorWrapper<T>() {
            public int compare(T c1, T c2) {
                // Integer.compare avoids the overflow of subtracting keys; for example, 1 -
                // Integer.MIN_VALUE wraps to a negative number.
                return Integer.compare(keyExtractor.applyAsInt(c1),
                        keyExtractor.applyAsInt(c2));
            }
        };
    }


    public static <T> Comparator<T> comparingLong(
            ToLongFunction<? super T> keyExtractor) {
        return new Comparator<T>() {
            public int compare(T c1, T c2) {
                return Long.compare(keyExtractor.applyAsLong(c1),
                        keyExtractor.applyAsLong(c2));
            }
        };
    }


    @SuppressWarnings("unchecked")

    public static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        // The single enum constant serves every type T, since it only calls compareTo on its
        // arguments.
        return (Comparator<T>) NaturalOrderComparator.INSTANCE;
    }

    enum NaturalOrderComparator implements Comparator<Comparable<Object>> {
        INSTANCE;

        @Override
        public int compare(Comparable<Object> c1, Comparable<Object> c2) {
            return c1.compareTo(c2);
        }

        @Override
        public Comparator<Comparable<Object>> reversed() {
            // Reversing natural order gives Collections.reverseOrder().
            return ComparatorWrapper.reverseOrder();
        }
    }


    public static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
        return Collections.reverseOrder();
    }


    @Override
    public Comparator<T> reversed() {
        // Reverses the order by swapping arguments through Collections.reverseOrder.
        return Collections.reverseOrder(this);
    }


    @Override
    public ComparatorWrapper<T> thenComparing(Comparator<? super T> other) {
        Objects.requireNonNull(other);
        return new ComparatorWrapper<T>() {
            @Override
            public int compare(T c1, T c2) {
                // The second comparator is consulted only on a tie; with equal first keys, res is
                // 0 and other decides.
                int res = ComparatorWrapper.this.compare(c1, c2);
                return (res != 0) ? res : other.compare(c1, c2);
            }
        };
    }


    public ComparatorWrapper<T> thenComparingInt(ToIntFunction<? super T> function) {
        // Combines comparingInt with thenComparing, so the int key breaks ties left by this
        // comparator.
        return thenComparing(comparingInt(function));
    }

}
