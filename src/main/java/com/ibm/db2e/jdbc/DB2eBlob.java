/*
 * Keeps a BLOB's bytes in one array, and every method indexes that array after turning the 1-based
 * position into a 0-based offset. getBytes, setBytes and truncate hold the shared conLock object
 * while they read or replace the array, and setBytes grows the array when a write runs past its
 * end.
 */
package com.ibm.db2e.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * A BLOB held in memory. Positions are 1-based, as in java.sql.Blob.
 */
public class DB2eBlob implements Blob
{
  byte[] data;
  Object conLock;

  DB2eBlob(byte[] data, Object conLock)
  {
    this.data = data;
    this.conLock = conLock;
  }

  public long length() throws SQLException
  {
    return data.length;
  }

  public byte[] getBytes(long pos, int length) throws SQLException
  {
    synchronized(conLock)
    {
      // With pos 3 and length 10 on a 5-byte value, from is 2 and the end is min(5, 12) = 5, so
      // three bytes come back.
      int from = (int)pos - 1;
      return Arrays.copyOfRange(data, from, Math.min(data.length, from + length));
    }
  }

  public InputStream getBinaryStream() throws SQLException
  {
    return new ByteArrayInputStream(data);
  }

  public InputStream getBinaryStream(long pos, long length) throws SQLException
  {
    return new ByteArrayInputStream(data, (int)pos - 1, (int)length);
  }

  public long position(byte[] pattern, long start) throws SQLException
  {
    // Tries each offset from start-1 onward while the pattern still fits; an empty pattern matches
    // at start itself.
    for (int i = (int)start - 1; i + pattern.length <= data.length; i++)
    {
      if (Arrays.equals(data, i, i + pattern.length, pattern, 0, pattern.length))
        return i + 1;
    }
    return -1;
  }

  public long position(Blob pattern, long start) throws SQLException
  {
    return position(pattern.getBytes(1, (int)pattern.length()), start);
  }

  public int setBytes(long pos, byte[] bytes) throws SQLException
  {
    return setBytes(pos, bytes, 0, bytes.length);
  }

  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
  {
    synchronized(conLock)
    {
      int from = (int)pos - 1;
      // A write past the end zero-fills any gap: pos 8 and len 2 on 5 bytes make a 9-byte array
      // whose indexes 5 and 6 are zero.
      if (from + len > data.length)
        data = Arrays.copyOf(data, from + len);
      System.arraycopy(bytes, offset, data, from, len);
      return len;
    }
  }

  public OutputStream setBinaryStream(long pos) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void truncate(long len) throws SQLException
  {
    synchronized(conLock)
    {
      data = Arrays.copyOf(data, (int)len);
    }
  }

  public void free() throws SQLException
  {
    data = new byte[0];
  }
}
