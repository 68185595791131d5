/*
 * Bounded undo/redo history in which the last entry of the undo list is the current state. undo
 * and redo move entries between the two lists and return the new current state, or null when there
 * is nothing to move.
 */
package com.solrino.makeface.history;

import java.util.ArrayList;

/**
 * 撤销重做类
 * 入栈：之后的内容将添加到undo数组，undo与redo数组总长度到达存储极限时，清理undo队首内容。如果undo数组中只剩一步，则redo数组会被清空。
 * 回退一步（撤销）：出栈过程只将内容放入redo数组。
 * 前进一步（重做）：入栈过程只将内容放入undo数组。
 * 清空：清空所有内容。
 * 清空重做：清空redo数组。
 *
 */
public class UndoRedoStack<E> {

    private int capacity;// 存储长度限制
    private ArrayList<E> undoList;// 撤销用队列
    private ArrayList<E> redoList;// 重做用队列

    /**
     * cap must be at least 1, or the first push removes from an empty list and throws.
     */
    public UndoRedoStack(int cap) {
        capacity = cap;
        undoList = new ArrayList<>(cap);
        redoList = new ArrayList<>(cap);
    }

    /**
     * With cap 3 and A, B, C pushed, pushing D evicts A and leaves B, C, D.
     */
    public void push(E i) {
        if(undoList.size() + redoList.size() >= capacity)
            undoList.remove(0);
        if(undoList.size() == 1)
            redoList.clear();
        undoList.add(i);
    }

    /**
     * The first entry is never undone: after pushing A and B, undo returns A, and a second undo
     * returns null.
     */
    public E undo() {
        if(undoList.size() > 1) {
            E i = undoList.remove(undoList.size() - 1);
            redoList.add(i);
            return undoList.get(undoList.size() -1);
        }
        return null;
    }

    public E redo() {
        if(redoList.size() > 0) {
            E i = redoList.remove(redoList.size() - 1);
            undoList.add(i);
            return undoList.get(undoList.size() -1);
        }
        return null;
    }

    public int size() {
        return redoList.size() + undoList.size();
    }

    public boolean canUndo() {
        return undoList.size() > 1;
    }

    public boolean canRedo() {
        return redoList.size() > 0;
    }

    public void clear() {
        redoList.clear();
        undoList.clear();
    }

    public void clearRedo() {
        redoList.clear();
    }
}
