/*
 * Abstract int source whose shared DEFAULT instance forwards every call to a delegate built once,
 * in the static initializer, by RandomSeeds.provider.
 */
package random;

import java.io.Serializable;

import platform.RandomSeeds;

public abstract class RandomSource {

    public abstract int nextInt();
    public abstract int nextSeed();

    public static final class DefaultRandom extends RandomSource implements Serializable {
        @Override
        public final int nextInt() {
            return delegate.nextInt();
        }

        @Override
        public final int nextSeed() {
            return delegate.nextSeed();
        }
    }

    /**
     * DEFAULT reads delegate only when its methods run, so creating it before delegate is assigned
     * is harmless.
     */
    public static final RandomSource.DefaultRandom DEFAULT = new RandomSource.DefaultRandom();

    public static final RandomSource delegate;

    static {
        delegate = RandomSeeds.provider.create();
    }
}
