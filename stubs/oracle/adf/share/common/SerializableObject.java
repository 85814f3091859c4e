// Stand-in for the runtime's wrapper of a serialized credential. Its string form here is the
// stand-in's own: Base64 of the Java serialization of this wrapper.
package oracle.adf.share.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Base64;

public class SerializableObject implements Serializable
{
  private final Serializable mObject;

  public SerializableObject(Serializable object)
  {
    mObject = object;
  }

  public Serializable getSerializableObject()
  {
    return mObject;
  }

  /** Decodes a string made as above; null when the string is not such a stream. */
  public static Object streamStringToObject(String s) throws ClassNotFoundException
  {
    try (ObjectInputStream in =
           new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s))))
    {
      return in.readObject();
    }
    catch (IOException | IllegalArgumentException e)
    {
      return null;
    }
  }
}
