/*
 * Declares what a cache offers: plain and expiring sets, string and typed gets, delete, existence
 * and duplicate checks, and shutdown. duplicateBuffer is a single static concurrent map shared by
 * all code that uses the interface.
 */
package com.veldafen.whale.redis.sharded;

import java.util.concurrent.ConcurrentHashMap;

public abstract interface Cache {
    public static ConcurrentHashMap<String, Boolean> duplicateBuffer = new ConcurrentHashMap<>();

    public abstract void set(String key, Object value);

    public abstract void set(String key, Object value, int seconds);

    public abstract String get(String key);

    public abstract <T> T get(String key, Class<T> clazz);

    public abstract void delete(String key);

    public abstract boolean keyExists(String key);

    public abstract boolean isDuplicate(String key, int seconds);

    public abstract void shutdown();
}
