/*
 * An empty class with no fields, constructors or methods to hold data.
 */
package com.welvenex.sms.model.entity;

public class State {
}
