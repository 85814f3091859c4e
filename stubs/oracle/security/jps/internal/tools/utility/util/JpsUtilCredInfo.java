// Stand-in for the security platform's upgrade tool's credential entry: map (alias), key and credential.
package oracle.security.jps.internal.tools.utility.util;

import oracle.security.jps.service.credstore.GenericCredential;

public class JpsUtilCredInfo
{
  private String mAlias;
  private String mKey;
  private GenericCredential mCred;

  public String getAlias() { return mAlias; }
  public void setAlias(String alias) { mAlias = alias; }
  public String getKey() { return mKey; }
  public void setKey(String key) { mKey = key; }
  public GenericCredential getCred() { return mCred; }
  public void setCred(GenericCredential cred) { mCred = cred; }
}
