package oracle.adf.share.dt.jps;

import java.net.URL;

import oracle.security.jps.JpsException;

/**
 * Chooses between file-based storage and an optional node-based storage. Neither factory is
 * created under a lock.
 */
public abstract class JpsConfigStorageFactory
{
  private static JpsConfigStorageFactory _fileBasedFactory;
  private static JpsConfigStorageFactory _nodeBasedFactory;

  /**
   * Obtain the factory that supports file-based storage.
   */
  public static JpsConfigStorageFactory getFileBasedFactory()
  {
    // The file-based factory is created lazily and then reused for every later call.
    if (_fileBasedFactory == null)
    {
      _fileBasedFactory = new FileBasedJpsConfigStorage();
    }
    return _fileBasedFactory;
  }

  /**
   * Obtain the factory that supports node-based storage. Note that this method
   * will throw an exception if no node-based factory has been registered.
   */
  public static JpsConfigStorageFactory getNodeBasedFactory() throws JpsException
  {
    if (_nodeBasedFactory == null)
    {
      throw new JpsException("Node-based storage is not available.");
    }
    return _nodeBasedFactory;
  }

  /**
   * Get the factory that supports the default configuration settings. The
   * default will always be the node-based config if one has been registered,
   * otherwise it will default to an FileBased config reader/writer.
   */
  public static JpsConfigStorageFactory getDefaultFactory()
  {
    if (_nodeBasedFactory != null)
    {
      // node factory has been registered. OK to use this as the default:
      return _nodeBasedFactory;
    }
    // otherwise use the file-based reader/writer:
    return getFileBasedFactory();
  }

  /**
   * Causes the specified JpsConfigStorageFactory to be registered as the
   * default NodeBased storage mechanism.
   */
  public static void registerNodeBasedFactory(JpsConfigStorageFactory factory)
  {
    // Only the first registration counts; later calls are ignored, including a call passing null.
    if (_nodeBasedFactory == null)
    {
      _nodeBasedFactory = factory;
    }
  }


  public abstract JpsConfigReader getReader(URL jpsConfigURL);

  public abstract JpsConfigWriter getWriter(URL jpsConfigURL);




}
