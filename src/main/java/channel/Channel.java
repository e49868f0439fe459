/*
 * Base contract shared by the write channels: an open check and close.
 */
package channel;

public interface Channel
{
    boolean isOpen();

    void close();
}
