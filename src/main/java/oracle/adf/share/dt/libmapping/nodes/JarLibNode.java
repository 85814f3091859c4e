package oracle.adf.share.dt.libmapping.nodes;

import oracle.ide.model.Node;

/**
 * The node the ADF Library Mapping editor opens on. It has no file of its own: the editor reads
 * the Oracle home.
 */
public class JarLibNode extends Node
{
}
