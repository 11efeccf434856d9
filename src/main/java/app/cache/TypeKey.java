/*
 * Identifies a binding by a class plus an annotation class, with NoAnnotation meaning no
 * annotation; forType builds that unannotated form. equals and hashCode use both parts, and
 * toString prints either the bare class name or "@annotation class".
 */
package app.cache;

import java.lang.annotation.Annotation;

public final class TypeKey<T> {
    public final Class<? extends Annotation> anno;
    public final Class<T> type;

    public TypeKey(Class<? extends Annotation> annotationType, Class<T> keyType) {
        this.anno = annotationType;
        this.type = keyType;
    }

    public static <T> TypeKey<T> forType(Class<T> keyType) {
        return new TypeKey<>(NoAnnotation.class, keyType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TypeKey.class != obj.getClass()) {
            return false;
        }
        TypeKey typeKey = (TypeKey) obj;
        return this.type.equals(typeKey.type) && this.anno.equals(typeKey.anno);
    }

    @Override
    public final int hashCode() {
        // Example: an anno hash of 5 and a type hash of 7 give 5 + 7*31 = 222. Overflow wraps
        // silently in int arithmetic.
        return this.anno.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final String toString() {
        Class cls;
        // == works for Class objects because each loaded class has a single Class instance. For
        // example, forType(String.class) prints "java.lang.String".
        if (this.anno == NoAnnotation.class) {
            StringBuilder sb = new StringBuilder();
            cls = this.type;
            sb.append(cls.getName());
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("@");
        sb2.append(this.anno.getName());
        sb2.append(" ");
        cls = this.type;
        sb2.append(cls.getName());
        return sb2.toString();
    }

    public @interface NoAnnotation {
    }
}
