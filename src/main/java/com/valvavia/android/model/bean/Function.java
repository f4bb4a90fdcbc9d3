/*
 * Declares an empty type with no fields or methods.
 */
package com.valvavia.android.model.bean;

public class Function {
}
