/*
 * Insertion-ordered map kept as a doubly linked list of immutable key/value Nodes, with lookups
 * done by a linear scan from head using key.equals. putIfAbsent appends new keys at the tail, and
 * remove unlinks a node in place. Every iterator handed out is registered in a WeakHashMap, and
 * remove first notifies each one through onNodeRemoved so it can move off the node while that
 * node's links are still intact; the weak keys let discarded iterators drop out. Equality, hashing
 * and toString all walk the ascending iterator from head to tail.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable {
    private int count;
    Node head;
    /**
     * Keys are the live iterators to notify on removal; the Boolean values are never read.
     */
    private final WeakHashMap iterators = new WeakHashMap();
    private Node tail;

    public abstract static class ModificationListener {
        // Called before the given node is unlinked from the map.
        abstract void onNodeRemoved(Node node);
    }

    /**
     * Walks head to tail: advance steps with prevInDirection, which here follows next, while
     * nextInDirection follows prev and is used only to pull the end bound back on removal.
     */
    static class AscendingIterator extends NodeIterator {
        AscendingIterator(Node start, Node end) {
            super(start, end);
        }

        @Override
        Node nextInDirection(Node node) {
            return node.prev;
        }

        @Override
        Node prevInDirection(Node node) {
            return node.next;
        }
    }

    /**
     * Mirror of AscendingIterator, walking from tail to head through prev.
     */
    private static class DescendingIterator extends NodeIterator {
        DescendingIterator(Node node, Node node2) {
            super(node, node2);
        }

        @Override
        Node nextInDirection(Node node) {
            return node.next;
        }

        @Override
        Node prevInDirection(Node node) {
            return node.prev;
        }
    }

    /**
     * Starts before head and reads next links on each call, so nodes appended during iteration are
     * still reached.
     */
    public class ForwardIterator extends ModificationListener implements Iterator {
        private Node current;
        /**
         * True while nothing has been returned yet, or after the returned node was removed with no
         * predecessor; the next call then starts again from head.
         */
        private boolean started = true;

        ForwardIterator() {
        }

        @Override
        void onNodeRemoved(Node node) {
            Node node2 = this.current;
            // If the node last returned is removed, step back to its predecessor so the following
            // next() yields the removed node's successor; with no predecessor, restart from head.
            if (node == node2) {
                this.current = node2.prev;
                this.started = this.current == null;
            }
        }

        @Override
        public Map.Entry next() {
            if (this.started) {
                this.started = false;
                this.current = head;
            } else {
                Node node;
                Node node2 = this.current;
                if (node2 != null) {
                    node = node2.next;
                } else {
                    node = null;
                }
                this.current = node;
            }
            return this.current;
        }

        @Override
        public boolean hasNext() {
            Node node = this.current;
            boolean z = true;
            if (!this.started) {
                // Once started, another element exists only if the current node has a successor.
                if (node == null || node.next == null) {
                    z = false;
                }
                return z;
            } else if (head == null) {
                z = false;
            }
            return z;
        }
    }

    /**
     * Entries are immutable; equals and hashCode call methods on both key and value, so both must
     * be non-null there.
     */
    static class Node implements Map.Entry {
        final Object key;
        Node next;
        Node prev;
        final Object value;

        Node(Object obj, Object obj2) {
            this.key = obj;
            this.value = obj2;
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object setValue(Object obj) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            if (!this.key.equals(node.key) || !this.value.equals(node.value)) {
                return false;
            }
            return true;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * cursor is the node next() returns and end is the last node to return; end is fixed at
     * creation, so nodes appended afterwards are not visited.
     */
    private static abstract class NodeIterator extends ModificationListener implements Iterator {
        Node cursor;
        Node end;

        abstract Node nextInDirection(Node node);

        abstract Node prevInDirection(Node node);

        NodeIterator(Node node, Node node2) {
            this.end = node2;
            this.cursor = node;
        }

        /**
         * Returns the node after cursor, or null once cursor has reached end, which ends the
         * iteration.
         */
        private Node advance() {
            Node node = this.cursor;
            Node node2 = this.end;
            if (node == node2 || node2 == null) {
                return null;
            }
            return prevInDirection(node);
        }

        @Override
        public void onNodeRemoved(Node node) {
            // Removing the only remaining node ends iteration; removing end pulls it back one
            // step; removing cursor moves it forward, e.g. ascending over A, B, C with cursor on
            // B, removing B leaves cursor on C. End is adjusted first so advance compares against
            // the updated bound.
            if (this.end == node && node == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            if (this.end == node) {
                this.end = nextInDirection(node);
            }
            if (this.cursor == node) {
                this.cursor = advance();
            }
        }

        @Override
        public Map.Entry next() {
            Node current = this.cursor;
            this.cursor = advance();
            return current;
        }

        @Override
        public boolean hasNext() {
            return this.cursor != null;
        }
    }

    public Iterator descendingIterator() {
        Iterator iterator = new DescendingIterator(this.tail, head);
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    /**
     * Linear scan from head; returns null when no key equals obj.
     */
    protected Node findNode(Object obj) {
        Node node = head;
        while (node != null && !node.key.equals(obj)) {
            node = node.next;
        }
        return node;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMap)) {
            return false;
        }
        LinkedMap linkedMap = (LinkedMap) obj;
        // Maps are equal when their sizes match and their entries match pairwise in insertion
        // order; the final hasNext check catches lists whose real lengths differ.
        if (size() != linkedMap.size()) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = linkedMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Object next = it.next();
            Object next2 = it2.next();
            if ((next == null && next2 != null) || !(next == null || next.equals(next2))) {
                return false;
            }
        }
        if (it.hasNext() || it2.hasNext()) {
            z = false;
        }
        return z;
    }

    public ForwardIterator forwardIterator() {
        ForwardIterator forwardIterator = new ForwardIterator();
        this.iterators.put(forwardIterator, Boolean.valueOf(false));
        return forwardIterator;
    }

    public Map.Entry first() {
        return head;
    }

    public Map.Entry last() {
        return this.tail;
    }

    /**
     * Appends without checking for an existing key, so callers such as putIfAbsent check first; on
     * an empty list the node becomes both head and tail.
     */
    Node append(Object obj, Object obj2) {
        Node node = new Node(obj, obj2);
        this.count++;
        Node node2 = this.tail;
        if (node2 == null) {
            head = node;
            this.tail = head;
            return node;
        }
        node2.next = node;
        node.prev = node2;
        this.tail = node;
        return node;
    }

    @Override
    public int hashCode() {
        // Sum of the entry hashes (key hash XOR value hash), so maps that are equal get equal
        // hashes.
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((Map.Entry) it.next()).hashCode();
        }
        return i;
    }

    /**
     * Returns the existing value and leaves the map unchanged when the key is present; otherwise
     * appends and returns null.
     */
    public Object putIfAbsent(Object obj, Object obj2) {
        Node findNode = findNode(obj);
        if (findNode != null) {
            return findNode.value;
        }
        append(obj, obj2);
        return null;
    }

    @Override
    public Iterator iterator() {
        Iterator iterator = new AscendingIterator(head, this.tail);
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    /**
     * Returns null without changes when the key is absent, otherwise the removed value.
     */
    public Object remove(Object obj) {
        Node findNode = findNode(obj);
        if (findNode == null) {
            return null;
        }
        this.count--;
        // Listeners run before unlinking because they read the node's prev and next links to
        // reposition.
        if (!this.iterators.isEmpty()) {
            for (ModificationListener listener : (Set<ModificationListener>) this.iterators.keySet()) {
                listener.onNodeRemoved(findNode);
            }
        }
        Node node = findNode.prev;
        if (node != null) {
            node.next = findNode.next;
        } else {
            head = findNode.next;
        }
        node = findNode.next;
        if (node != null) {
            node.prev = findNode.prev;
        } else {
            this.tail = findNode.prev;
        }
        // Clearing the removed node's links keeps it from reaching back into the list.
        findNode.next = null;
        findNode.prev = null;
        return findNode.value;
    }

    public int size() {
        return this.count;
    }

    /**
     * Formats as [k1=v1, k2=v2] in insertion order.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            stringBuilder.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
