/*
 * Member description whose id, name and type are either given directly or parsed on first use from
 * a dash-separated spec string. Type names in the spec are turned into classes through
 * TypeResolver. String results from a subclass's computeValue go through lookupValue, which caches
 * them per instance in a ValueStore. A single static flag switches that caching off for every
 * instance once a store cannot be created.
 */
package org.zenbeno.core.runtime.reflect;

import java.util.StringTokenizer;

abstract class LazyMemberInfo implements org.zenbeno.core.api.MemberInfo {
    private static boolean cacheEnabled = true;
    static String emptyStrings[] = new String[0];
    static Class emptyClasses[] = new Class[0];

    private String encodedSpec;
    /**
     * -1 means not yet read from the spec; getId parses it on the first call.
     */
    int id = -1;
    ValueStore valueStore;
    String name;
    Class type;
    String className;
    ClassLoader classLoader = null;

    LazyMemberInfo(int id, String name, Class type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /** Id, name and type are read lazily from this spec's segments. */
    LazyMemberInfo(String encodedSpec) {
        this.encodedSpec = encodedSpec;
    }

    String lookupValue(LookupKey key) {
        String value = null;

        if (cacheEnabled) {
            if (valueStore != null) {
                // The call that creates the store does no lookup, so the first value is always
                // computed.
                value = valueStore.get(key.storeKey);
            } else {
                try {
                    valueStore = new DefaultValueStore();
                } catch (Throwable t) {
                    // The flag is static, so one failure turns caching off for all instances from
                    // then on.
                    cacheEnabled = false;
                }
            }
        }

        if (value == null) {
            value = computeValue(key);
        }

        if (cacheEnabled) {
            // Runs on cache hits too, writing the same value back under its key.
            valueStore.put(key.storeKey, value);
        }

        return value;
    }

    protected abstract String computeValue(LookupKey key);

    @Override
    public final String toString() {
        return lookupValue(LookupKey.toStringKey);
    }

    public int getId() {
        if (id == -1) {
            id = getSegmentAsInt(0);
        }
        return id;
    }

    public String getName() {
        if (name == null) {
            name = getSegment(1);
        }
        return name;
    }


    public Class getType() {
        if (type == null) {
            type = getSegmentAsClass(2);
        }
        return type;
    }

    public String getClassName() {
        if (className == null) {
            className = getType().getName();
        }
        return className;
    }

    private ClassLoader resolveClassLoader() {
        if (classLoader == null) {
            // Defaults to the loader of the concrete subclass.
            classLoader = getClass().getClassLoader();
        }
        return classLoader;
    }

    // Segments of the encoded spec are separated by '-'
    String getSegment(int segmentIndex) {
        int start = 0;
        int end = encodedSpec.indexOf('-');

        // Each pass moves past one more dash; for spec 1a-foo-java.lang.String, index 2 ends with
        // start 7 and end -1, giving java.lang.String.
        while (segmentIndex-- > 0) {
            start = end + 1;
            end = encodedSpec.indexOf('-', start);
        }

        if (end == -1) {
            end = encodedSpec.length();
        }

        return encodedSpec.substring(start, end);
    }

    int getSegmentAsInt(int segmentIndex) {
        // The segment is read as hex, so 1a gives 26.
        return Integer.parseInt(getSegment(segmentIndex), 16);
    }

    Class getSegmentAsClass(int segmentIndex) {
        return TypeResolver.resolveClass(getSegment(segmentIndex), resolveClassLoader());
    }

    Class[] getSegmentAsClasses(int segmentIndex) {
        String s = getSegment(segmentIndex);
        // The segment is a colon-separated list of types; an empty segment gives a zero-length
        // array.
        StringTokenizer t = new StringTokenizer(s, ":");
        int count = t.countTokens();
        Class[] classes = new Class[count];
        for (int i = 0; i < count; i++) {
            classes[i] = TypeResolver.resolveClass(t.nextToken(), resolveClassLoader());
        }
        return classes;
    }
}
