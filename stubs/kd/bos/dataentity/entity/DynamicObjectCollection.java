/*
 * Stand-in for the host platform's class: the rows of an entry.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * The rows of an entry, in order.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
