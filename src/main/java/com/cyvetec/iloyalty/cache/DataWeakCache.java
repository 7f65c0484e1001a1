package com.cyvetec.iloyalty.cache;

import android.util.LongSparseArray;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Simple weak cache that store any object temporary. Store objects and get them by Id.
 * Cache uses LongSparseArray with WeakReferences inside. Ids are generated automatically.
 * If cache is full throws error OutOfMemoryError.
 */
public class DataWeakCache {

    /**
     * Created eagerly at class load; this class has no synchronization, so callers should stay on
     * one thread.
     */
    private static DataWeakCache sInstance = new DataWeakCache();

    LongSparseArray<WeakReference> mCache = new LongSparseArray<>();
    Random mRandom = new Random();
    long mLastId = 0;


    private DataWeakCache(){};


    /**
     * Scans forward from the last issued id to the first slot with no entry. Ids start at 1, and
     * the modulo wraps the counter back to 0 after Long.MAX_VALUE - 1.
     */
    private long generateUniqueId() {
        // find the next free id after the last one
        long index = mLastId;

        // LongSparseArray is int-indexed, so Integer.MAX_VALUE entries is the capacity limit
        // checked here.
        if (mCache.size() < Integer.MAX_VALUE) {
            do {
                // A slot holding a cleared WeakReference still counts as taken until remove is
                // called.
                index = ++index % Long.MAX_VALUE;
            } while (mCache.get(index) != null);
        } else {
            throw new OutOfMemoryError("Cache is full");
        }

        mLastId = index;
        return index;
    }

    public static DataWeakCache getInstance() {
        return sInstance;
    }


    public <E> E get(long key) {
        Reference reference = mCache.get(key);
        // Returns null both for an unknown id and for an object that has already been garbage
        // collected; the cast is unchecked.
        return reference != null ? (E) reference.get() : null;
    }

    public <E> long put(E data) {
        long id = generateUniqueId();
        // Only a weak reference is kept, so the caller must hold the object strongly for as long
        // as it should be retrievable by id.
        mCache.put(id, new WeakReference<>(data));
        return id;
    }

    public void remove(long id) {
        mCache.remove(id);
    }

}
