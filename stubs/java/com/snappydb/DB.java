/*
 * Replaces SnappyDB's key-value store (com.snappydb.DB): the served AAR runs on a LevelDB library built for Android
 * devices only, which can't load here. Keeps the same model: objects serialized with Kryo (served), one file a key
 * in the store's folder.
 */
package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DB {
    private final File folder;
    private final Kryo kryo = new Kryo();

    DB(File folder) {
        this.folder = folder;
        // Classes with a no-arg constructor (ArrayList, ...) are built through it, the others without
        Kryo.DefaultInstantiatorStrategy instantiator = new Kryo.DefaultInstantiatorStrategy();
        instantiator.setFallbackInstantiatorStrategy(new StdInstantiatorStrategy());
        kryo.setInstantiatorStrategy(instantiator);
    }

    private File file(String key) throws SnappydbException {
        try {
            return new File(folder, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new SnappydbException(key, e);
        }
    }

    public boolean exists(String key) throws SnappydbException {
        return file(key).isFile();
    }

    public void put(String key, Object value) throws SnappydbException {
        try (Output output = new Output(new FileOutputStream(file(key)))) {
            kryo.writeObject(output, value);
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("can't put " + key, e);
        }
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        try (Input input = new Input(new FileInputStream(file(key)))) {
            return kryo.readObject(input, className);
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("can't get " + key, e);
        }
    }

    public void del(String key) throws SnappydbException {
        if (file(key).exists() && !file(key).delete()) {
            throw new SnappydbException("can't delete " + key, null);
        }
    }

    /**
     * Does nothing here, so the store can still be read and written after close, unlike SnappyDB,
     * whose close shuts its native database.
     */
    public void close() {
    }
}
