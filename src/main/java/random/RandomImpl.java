/*
 * Supplies the object held in its own Storage as a Random, passing it through a null check before
 * the cast.
 */
package random;

import java.util.Random;

import util.KotlinUtils;

public final class RandomImpl extends RandomBase {

    public final Storage storage = new Storage();

    @Override
    public final Random getRandom() {
        Object obj = storage.get();
        KotlinUtils.checkNotNull(obj, "implStorage.get()");
        return (Random) obj;
    }
}
