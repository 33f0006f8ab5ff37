/*
 * Collects callbacks and runs them together once their count reaches the threshold or flush is
 * called, then empties the list.
 */
package com.beldador.nothing.util;

import java.util.ArrayList;
import java.util.List;

public class CallbackBatcher {

    public interface Callback{
        void onFlush();
    }
    private List<Callback> listeners = new ArrayList<>();
    private int threshold;

    public CallbackBatcher(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Runs callbacks in the order they were added and skips nulls; addCallback still accepts nulls
     * and counts them toward the threshold.
     */
    public void flush(){
        for (Callback f : listeners){
            if (f != null){
                f.onFlush();
            }
        }
        listeners.clear();
    }

    public void addCallback(Callback callback){
        listeners.add(callback);
        // With threshold 3, the third add flushes all three; a threshold of 0 or less flushes on
        // every add.
        if (listeners.size() >= threshold){
            flush();
        }
    }

    public void clear(){
        listeners.clear();
    }

}
