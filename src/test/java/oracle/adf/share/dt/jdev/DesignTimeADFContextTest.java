/*
 * Checks two design-time pieces: the ADF context built for an opened workspace from its
 * adf-config.xml, and the shared evaluator that holds when any registered IDE condition holds. The
 * first test edits the config's XML model inside transactions and checks that only a real value
 * change reloads the config in place and drops the cached MDS instance. The second test adds,
 * evaluates and removes anonymous and named conditions on the shared evaluator, and removes each
 * one it added.
 */
package oracle.adf.share.dt.jdev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.ADFContextEvaluator;
import oracle.adf.share.dt.TestApps;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Condition;
import oracle.ide.Context;
import oracle.ide.model.Workspace;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** The per-application design-time ADF context over adf-config.xml, reloaded when the file's model changes. */
class DesignTimeADFContextTest {
  /**
   * Namespace of the custom config element; getConfigObject is keyed by this URI, and "item.value"
   * is read from the object it returns.
   */
  private static final String NS = "urn:test:cfg";

  @Test
  void editOfAdfConfigReloadsTheDesignTimeContext(@TempDir Path dir) throws Exception {
    TestApps.write(dir, "App/.adf/META-INF/adf-config.xml",
                   "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<adf-config xmlns=\"http://xmlns.oracle.com/adf/config\">"
                   + "<t:cfg xmlns:t=\"" + NS + "\"><t:item value=\"1\"/></t:cfg></adf-config>");
    Workspace ws = TestApps.open(dir);
    // The second call with the same workspace must return the same instance, so the context is
    // cached per workspace rather than rebuilt.
    ADFContext ctx = ADFContextUtils.findOrCreateADFContext(ws);
    assertSame(ctx, ADFContextUtils.findOrCreateADFContext(ws));
    JDevDefaultNamedContext named = assertInstanceOf(JDevDefaultNamedContext.class, ctx);
    JDevADFConfigImpl config = assertInstanceOf(JDevADFConfigImpl.class, ctx.getADFConfig());
    assertEquals("1", config.getConfigObject(NS).get("item.value"));
    // Passing true obtains the MDS instance; the later calls pass false and, as their asserts
    // show, return null once the cached instance has been dropped.
    assertNotNull(config.getMDSInstance(true));

    XmlModel model = named.getXmlContext().getModel();
    Element item = (Element) model.getDocument().getElementsByTagNameNS(NS, "item").item(0);
    // Writing the attribute's current value back commits a transaction with no real change; the
    // MDS instance still being cached afterwards shows that such a commit causes no reload.
    model.startTransaction("same value");
    item.setAttribute("value", "1");
    model.commitTransaction();
    assertNotNull(config.getMDSInstance(false));

    // A real change from 1 to 2 reloads the context: findADFConfig still returns the same config
    // object, its value now reads "2", and the cached MDS instance is gone.
    model.startTransaction("edit");
    item.setAttribute("value", "2");
    model.commitTransaction();
    assertSame(config, named.findADFConfig());
    assertEquals("2", config.getConfigObject(NS).get("item.value"));
    assertNull(config.getMDSInstance(false));
  }

  @Test
  void evaluatorHoldsWhenAnyConditionHolds() {
    // The evaluator is a shared instance, so each condition added here is removed again before the
    // test ends.
    ADFContextEvaluator evaluator = ADFContextEvaluator.getInstance();
    Condition no = c -> false;
    Condition yes = c -> true;
    Context ctx = new Context();
    evaluator.addCondition(no);
    evaluator.addCondition("named-no", no);
    // With only false conditions, one anonymous and one named, the result is false; adding one
    // true condition flips it.
    assertFalse(evaluator.evaluate(ctx));
    evaluator.addCondition("named-yes", yes);
    assertTrue(evaluator.evaluate(ctx));
    // A null context evaluates to false even while a true condition is registered.
    assertFalse(evaluator.evaluate(null));
    // Evaluating by name checks only that named condition, and a name that was never registered
    // gives false.
    assertTrue(evaluator.evaluate(ctx, "named-yes"));
    assertFalse(evaluator.evaluate(ctx, "unknown"));
    // Removing by name drops only "named-yes"; the anonymous yes added next makes the result true
    // again, so named and anonymous conditions are each removed by their own key.
    evaluator.removeCondition("named-yes");
    evaluator.addCondition(yes);
    assertTrue(evaluator.evaluate(ctx));
    evaluator.removeCondition(yes);
    evaluator.removeCondition(no);
    evaluator.removeCondition("named-no");
    assertFalse(evaluator.evaluate(ctx));
  }
}
