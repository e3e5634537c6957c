/*
 * Holds one static track list shared across the process; set swaps the reference, while clear
 * empties that same list in place.
 */
package cn.vallador.bon.media;

import java.util.List;

public class LrcCache {
    private static List<Track> cache;

    public static void clear(){
        if(cache!=null&&cache.size()>0) {
            cache.clear();
        }
    }

    public static List<Track> get(){
        return cache;
    }

    public static void set(List<Track> tracks){
        cache = tracks;
    }
}
