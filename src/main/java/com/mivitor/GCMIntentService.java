/*
 * Declares GCMIntentService as an empty class with no members.
 */
package com.mivitor;

public class GCMIntentService  {
}
