/*
 * Unchecked exception with no message or fields, thrown without a throws clause.
 */
package com.km.bloodpressure.net;

public class AccountTypeException extends RuntimeException
{
}
