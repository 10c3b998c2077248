/*
 * Stand-in for the daimajia swipe library (com.daimajia.swipe, served by no registry): the mark of
 * an adapter whose rows are SwipeLayouts; the app calls none of its members.
 */
package com.daimajia.swipe.interfaces

/**
 * Declares no members, unlike the library's interface.
 */
interface SwipeAdapterInterface
