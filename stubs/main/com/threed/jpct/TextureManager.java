// Stand-in for jPCT-AE's TextureManager (the 3D engine is absent here): the global registry of textures by name and id.
package com.threed.jpct;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TextureManager {
    private static final String DUMMY_NAME = "--dummy--";
    private static TextureManager instance;

    private final Map<String, Integer> ids = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, Texture> textures = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Texture dummy = new Texture(8, 8, RGBColor.WHITE);
    private int nextId;
    private Virtualizer virtualizer;

    private TextureManager() {
        addTexture(DUMMY_NAME, dummy);
    }

    public static synchronized TextureManager getInstance() {
        if (instance == null) instance = new TextureManager();
        return instance;
    }

    /** A name may be added once; a second add is an engine error (use replaceTexture). */
    public synchronized void addTexture(String name, Texture texture) {
        if (ids.containsKey(name)) {
            Logger.log("A texture with the name '" + name + "' has been declared twice!", 0);
            return;
        }
        textures.put(nextId, texture);
        ids.put(name, nextId++);
    }

    public synchronized void replaceTexture(String name, Texture texture) {
        Integer id = ids.get(name);
        if (id == null) addTexture(name, texture);
        else textures.put(id, texture);
    }

    public boolean containsTexture(String name) {
        return ids.containsKey(name);
    }

    /** The id, or -1 if no texture has this name. */
    public int getTextureID(String name) {
        Integer id = ids.get(name);
        return id == null ? -1 : id;
    }

    /** The texture, or null if no texture has this name. */
    public Texture getTexture(String name) {
        Integer id = ids.get(name);
        return id == null ? null : textures.get(id);
    }

    public Texture getTextureByID(int id) {
        Texture t = textures.get(id);
        if (t == null) throw new RuntimeException("No texture with id " + id);
        return t;
    }

    /** The name, or null if no texture has this id. */
    public synchronized String getNameByID(int id) {
        for (Map.Entry<String, Integer> e : ids.entrySet()) if (e.getValue() == id) return e.getKey();
        return null;
    }

    public synchronized String getNameByTexture(Texture texture) {
        for (Map.Entry<String, Integer> e : ids.entrySet()) if (textures.get(e.getValue()) == texture) return e.getKey();
        return null;
    }

    /** A live view of the registered names. */
    public Set<String> getNames() {
        return Collections.unmodifiableSet(ids.keySet());
    }

    public Texture getDummyTexture() {
        return dummy;
    }

    public synchronized void removeTexture(String name) {
        Integer id = ids.remove(name);
        if (id != null) textures.remove(id);
    }

    /**
     * The buffer is ignored here; jPCT-AE also unloads the texture from the GPU.
     */
    public void removeAndUnload(String name, FrameBuffer buffer) {
        removeTexture(name);
    }

    /** Removes every texture but the dummy. */
    public synchronized void flush() {
        ids.keySet().retainAll(Collections.singleton(DUMMY_NAME));
        textures.values().retainAll(Collections.singleton(dummy));
    }

    /** Bytes the registered textures take at 32 bits per pixel. */
    public synchronized long getMemoryUsage() {
        long bytes = 0;
        for (Texture t : textures.values()) bytes += 4L * t.getWidth() * t.getHeight();
        return bytes;
    }

    public Virtualizer getVirtualizer() {
        return virtualizer;
    }

    public void setVirtualizer(Virtualizer virtualizer) {
        this.virtualizer = virtualizer;
    }
}
