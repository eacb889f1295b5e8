/*
 * Empty serializable type with no fields, getters or behavior of its own.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class WitnessFav implements Serializable {
}
