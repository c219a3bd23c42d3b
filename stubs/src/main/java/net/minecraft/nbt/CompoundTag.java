// Stand-in for the host (Minecraft): named tags, held in memory as plain Java values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128365_(String key, Tag v) { values.put(key, v); }
    public void m_128388_(String key, long[] v) { values.put(key, v); }
    public void m_128385_(String key, int[] v) { values.put(key, v); }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, v); }

    public long[] m_128467_(String key) { return get(key, long[].class, new long[0]); }
    public int[] m_128465_(String key) { return get(key, int[].class, new int[0]); }
    /**
     * Numbers come back here only under the type they were put with, else 0; Minecraft converts
     * between numeric tags.
     */
    public int m_128451_(String key) { return get(key, Integer.class, 0); }
    public String m_128461_(String key) { return get(key, String.class, ""); }
    public long m_128454_(String key) { return get(key, Long.class, 0L); }
    public boolean m_128471_(String key) { return get(key, Boolean.class, false); }
    public CompoundTag m_128469_(String key) { return get(key, CompoundTag.class, new CompoundTag()); }

    /** The list under key when its elements have the type id given (8 string, 9 list, 10 compound). */
    public ListTag m_128437_(String key, int type) {
        ListTag l = get(key, ListTag.class, new ListTag());
        if (l.isEmpty()) return l;
        Tag first = l.get(0);
        int id = first instanceof StringTag ? 8 : first instanceof ListTag ? 9 : first instanceof CompoundTag ? 10 : -1;
        return id == type ? l : new ListTag();
    }

    private <T> T get(String key, Class<T> type, T absent) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : absent;
    }
}
