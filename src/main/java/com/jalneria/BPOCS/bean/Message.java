/*
 * Declares Message as an empty class with no fields or methods.
 */
package com.jalneria.BPOCS.bean;

public class Message {

}
