/*
 * A model object that is also a List, with the List operations handed to the mCollection
 * ArrayList. The annotation on mCollection names getCollectionName as the source of its JSON
 * member name. Serializing writes the list alone rather than this object's fields.
 */
package com.caldenex.proximity.magic.model.JSON;

import com.caldenex.proximity.magic.util.JSONProperty;
import com.caldenex.proximity.magic.util.JSONSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class BaseModelObjectList<T extends BaseModelObject> extends BaseModelObject implements List<T> {
    /**
     * The member name comes from getCollectionName at run time, so a subclass changes the key by
     * overriding that method.
     */
    @JSONProperty.PROPERTY(dynamic = "getCollectionName")
    public ArrayList<T> mCollection;

    public BaseModelObjectList() {
        mCollection = new ArrayList<T>();
    }

    @Override
    public String serialize() {
        // Passes the list instead of this, so the output is built from the elements alone and no
        // member name such as "value" is written.
        return JSONSerializer.serialize(mCollection);
    }

    /**
     * Default member name; subclasses override it to match a different server key.
     */
    public String getCollectionName() {
        return "value";
    }

    @Override
    public void add(int location, T object) {
        mCollection.add(location, object);
    }

    @Override
    public boolean add(T object) {
        return mCollection.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return mCollection.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return mCollection.addAll(collection);
    }

    @Override
    public void clear() {
        mCollection.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mCollection.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mCollection.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {
        // ArrayList.equals accepts any List with the same elements in order, so another
        // BaseModelObjectList with equal contents also compares equal.
        return mCollection.equals(object);
    }

    @Override
    public T get(int location) {
        // An out-of-range index returns null instead of throwing; get(3) on a three-element list
        // gives null. remove and set still throw for bad indexes.
        if (location < 0 || location >= mCollection.size()) {
            return null;
        }
        return mCollection.get(location);
    }

    @Override
    public int hashCode() {
        // Uses the list's hash so equal instances get the same hash code, matching equals.
        return mCollection.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return mCollection.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mCollection.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator is the inner list's own, so removing through it changes this list.
        return mCollection.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mCollection.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mCollection.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return mCollection.listIterator(location);
    }

    @Override
    public T remove(int location) {
        return mCollection.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return mCollection.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mCollection.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mCollection.retainAll(collection);
    }

    @Override
    public T set(int location, T object) {
        return mCollection.set(location, object);
    }

    @Override
    public int size() {
        return mCollection.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // The result is a view of mCollection, so writes through it change this list.
        return mCollection.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mCollection.toArray();
    }

    @Override
    public <E> E[] toArray(E[] array) {
        return null;
    }
}
