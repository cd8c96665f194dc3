/*
 * Tests the XSLT tag by calling processRequest through one dynamic proxy that implements both
 * Request and Response, with attributes given as plain strings. Checks inline and file inputs, the
 * named and default output variables, an exception when the XML declares an external entity, and
 * the error message for each missing input.
 */
import static org.junit.Assert.*;

import com.allaire.cfx.Request;
import com.allaire.cfx.Response;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CFX_XSLTTest
{
	/**
	 * Text-method stylesheet that prints "Hello " before the name element, so with XML the result
	 * is "Hello World".
	 */
	static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
		+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">Hello <xsl:value-of select=\"name\"/></xsl:template></xsl:stylesheet>";
	static final String XML = "<name>World</name>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Runs the tag as its host does, with these attribute pairs; returns the variables it set
	static Map<String, String> run(String... pairs) throws Exception
	{
		Map<String, String> attributes = new HashMap<>(), variables = new HashMap<>();
		// Pairs are read as name then value; an odd count overruns the array.
		for (int i = 0; i < pairs.length; i += 2)
			attributes.put(pairs[i], pairs[i + 1]);
		// setVariable records into variables, attributeExists checks the map, and every other call
		// is answered as an attribute lookup by its first argument, so absent attributes read as
		// null.
		Object host = Proxy.newProxyInstance(CFX_XSLT.class.getClassLoader(), new Class<?>[] { Request.class, Response.class },
			(proxy, method, args) -> method.getName().equals("setVariable") ? variables.put((String) args[0], (String) args[1])
				: method.getName().equals("attributeExists") ? attributes.containsKey(args[0]) : attributes.get(args[0]));
		new CFX_XSLT().processRequest((Request) host, (Response) host);
		return variables;
	}

	@Test
	public void transformsTextIntoOutput() throws Exception
	{
		assertEquals("Hello World", run("XSL", XSL, "XML", XML, "OUTPUT", "page").get("page"));
	}

	@Test
	public void transformsFilesIntoDefaultVariable() throws Exception
	{
		String xsl_file = Files.write(folder.newFile().toPath(), XSL.getBytes()).toString();
		String xml_file = Files.write(folder.newFile().toPath(), XML.getBytes()).toString();
		// With no OUTPUT attribute the result lands under CFX_XSLT.result.
		assertEquals("Hello World", run("XSLFILE", xsl_file, "XMLFILE", xml_file).get("CFX_XSLT.result"));
		// The entity points at a real temporary file, yet the run must still fail.
		assertThrows(Exception.class, () -> run("XSL", XSL, "XML", "<!DOCTYPE name [<!ENTITY e SYSTEM \"" + xml_file + "\">]><name>&e;</name>"));
	}

	@Test
	public void missingInputThrows()
	{
		// Each call omits one input, and each must yield its own exact message.
		assertEquals("No XSL Input specified. Use XSL or XSLFILE attributes", assertThrows(Exception.class, () -> run("XML", XML)).getMessage());
		assertEquals("No XML Input specified. Use XML or XMLFILE attributes", assertThrows(Exception.class, () -> run("XSL", XSL)).getMessage());
	}
}
