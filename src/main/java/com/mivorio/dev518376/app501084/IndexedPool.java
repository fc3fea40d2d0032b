/*
 * Keeps reusable elements for integer indices and creates them on demand through createElement.
 * When the array is at least as long as the size last given to ensureCapacity, index i maps
 * straight to slot i. Otherwise slots are shared by index modulo array length, and positions
 * records which index each slot last served. An element taken over for a new index goes through
 * recycleElement first.
 */
package com.mivorio.dev518376.app501084;

import java.util.Arrays;

public abstract class IndexedPool<E> {
    private int chunkSize;
    private E[] elements;
    private int[] positions;
    private int size;
    private int minCapacity;

    protected IndexedPool(int chunkSize, int minCapacity) {
        this.chunkSize = chunkSize;
        this.minCapacity = minCapacity;
    }

    protected abstract E[] newArray(int size);

    protected abstract E createElement();

    protected abstract void recycleElement(E e);

    /**
     * Grows an existing array to the next multiple of chunkSize above index; for example,
     * chunkSize 10 and index 23 give 30. Each tracked element moves to position % newSize, and
     * untracked ones are recycled. A first call allocates a direct array of max(targetSize, index)
     * when targetSize is at most max(index, minCapacity), else a tracked array of max(index,
     * chunkSize). targetSize always becomes the new size.
     */
    public final void ensureCapacity(int index, int targetSize) {
        if (this.elements != null && index > this.elements.length) {
            int newSize = this.chunkSize * ((index / this.chunkSize) + 1);
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] updatedElements = newArray(newSize);
                int[] updatedPositions = new int[newSize];
                Arrays.fill(updatedPositions, -1);
                for (int i = 0; i < this.positions.length; i++) {
                    int position = this.positions[i];
                    if (position != -1) {
                        int newIndex = position % newSize;
                        updatedElements[newIndex] = this.elements[i];
                        updatedPositions[newIndex] = position;
                    } else {
                        E element = this.elements[i];
                        if (element != null) {
                            recycleElement(element);
                        }
                    }
                }
                this.elements = updatedElements;
                this.positions = updatedPositions;
            } else if (this.elements != null) {
                E[] updatedElements = newArray(newSize);
                System.arraycopy(this.elements, 0, updatedElements, 0, this.elements.length);
                this.elements = updatedElements;
            }
        }
        if (this.elements == null) {
            if (targetSize <= Math.max(index, this.minCapacity)) {
                this.elements = newArray(Math.max(targetSize, index));
                this.positions = null;
            } else {
                int newSize = Math.max(index, this.chunkSize);
                this.elements = newArray(newSize);
                this.positions = new int[newSize];
                Arrays.fill(this.positions, -1);
            }
        }
        this.size = targetSize;
    }

    public final E obtain(int i) {
        ensureCapacity(this.elements != null ? this.elements.length : this.chunkSize, this.size);
        if (this.elements != null) {
            if (this.elements.length >= this.size) {
                if (this.elements[i] == null) {
                    this.elements[i] = createElement();
                }
                return this.elements[i];
            } else {
                // Example: with an array of length 10 tracking size 100, obtain(57) uses slot 7
                // and records 57 there; a later obtain(67) finds 57 recorded, recycles that
                // element and reuses it for 67.
                int index = i % this.elements.length;
                if (this.elements[index] != null) {
                    if (this.positions == null || this.positions[index] != i) {
                        recycleElement(this.elements[index]);
                    }
                } else {
                    this.elements[index] = createElement();
                }
                if (this.positions != null) {
                    this.positions[index] = i;
                }
                return this.elements[index];
            }
        }
        return null;
    }
}
