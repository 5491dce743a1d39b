/*
 * Empty class with no members, so it defines no behavior of its own.
 */
package com.valvalio.haiyibao.myInterface;

public class AuthListener {
}
