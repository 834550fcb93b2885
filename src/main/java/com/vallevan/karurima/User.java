/*
 * Carries the session's doctor id; null means no one is signed in.
 */
package com.vallevan.karurima;

public class User {
    String docid;
}
