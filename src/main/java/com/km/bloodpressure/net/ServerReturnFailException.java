/*
 * Unchecked exception whose only state is the detail message given to RuntimeException.
 */
package com.km.bloodpressure.net;

public class ServerReturnFailException extends RuntimeException
{
    public ServerReturnFailException(String detailMessage)
    {
        super(detailMessage);
    }
}
