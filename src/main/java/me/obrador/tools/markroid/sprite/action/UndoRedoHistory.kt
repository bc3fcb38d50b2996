/*
 * Linear undo and redo history kept as a doubly linked list between a head and a tail sentinel,
 * with current marking the last applied entry. push links a new node after current and moves the
 * tail sentinel right behind it, so entries that were after current can no longer be reached. undo
 * returns current's value and steps back toward the head. redo steps forward and returns the new
 * current's value. Both return null at their end without moving.
 */
package me.obrador.tools.markroid.sprite.action

import me.obrador.tools.markroid.util.Logger

class UndoRedoHistory<T> {
    companion object {
        private val tag = UndoRedoHistory::class.java.simpleName
    }

    class Node<T>(val value : T?) {
        /**
         * Distance from the head sentinel, whose index stays 0; only push and toString read it.
         */
        var index : Int = 0

        var prev : Node<T>? = null

        var next : Node<T>? = null

        override fun toString(): String {
            return "index = $index, prev = ${prev?.index}, next = ${next?.index}"
        }
    }

    private val sentinelHead = Node<T>(null)

    private val sentinelTail = Node<T>(null)

    private var current : Node<T>? = sentinelHead

    init {
        //link the sentinel head and tail nodes
        sentinelHead.next = sentinelTail
        sentinelTail.prev = sentinelHead
    }

    fun push(entry : T) {
        val node = Node(entry)

        current?.run {
            node.index = index + 1
        }

        current?.run {
            next = node
        }

        node.prev = current
        current = node

        current?.run {
            // The tail sits one past the newest node; two pushes into a new history give indexes 1
            // and 2 and the tail 3.
            sentinelTail.index = index + 1
            next = sentinelTail
        }
        sentinelTail.prev = current
    }

    fun undo() : T? {
        val node = current
        if (node == sentinelHead) {
            Logger.debug(tag, "undo move to head.")
            //move to head
            return null
        } else {
            current = current?.prev
            Logger.debug(tag, "undo node: $node, cur node: $current")
            return node?.value
        }
    }

    fun redo() : T? {
        val node = current?.next
        return if (node == sentinelTail) {
            Logger.debug(tag, "redo move to tail.")
            //move to tail
            null
        } else {
            current = node
            Logger.debug(tag, "redo node: $node, cur node: $current")
            node?.value
        }
    }
}
