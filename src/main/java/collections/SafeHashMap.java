/*
 * Indexes LinkedNodeMap's nodes by key in a HashMap, and findNode reads only that index, so each
 * add and remove has to update both the base structure and the index.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

public class SafeHashMap<K, V> extends LinkedNodeMap<K, V> {
    private final HashMap<K, LinkedNodeMap.Node> map = new HashMap<>();

    public Map.Entry<K, V> getEntry(K k) {
        return contains(k) ? this.map.get(k).entry : null;
    }

    public boolean contains(K k) {
        return this.map.containsKey(k);
    }

    @Override // collections.LinkedNodeMap
    protected LinkedNodeMap.Node findNode(K k) {
        return this.map.get(k);
    }

    @Override // collections.LinkedNodeMap
    public V putValue(K k, V v) {
        LinkedNodeMap.Node findNode = findNode(k);
        // A key already present keeps its old value, which is returned; v is dropped and no node
        // is added.
        if (findNode != null) {
            return (V) findNode.value;
        }
        this.map.put(k, addNode(k, v));
        return null;
    }

    @Override // collections.LinkedNodeMap
    public V removeKey(K k) {
        V v = (V) super.removeKey(k);
        this.map.remove(k);
        return v;
    }
}
