/*
 * Applies an XSLT stylesheet to an XML document as a custom tag and returns the transformed text
 * to the calling page. Each input comes from a tag attribute, either as a file path or as inline
 * text, and the result is stored in a page variable.
 */
import com.allaire.cfx.CustomTag;
import com.allaire.cfx.Request;
import com.allaire.cfx.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class CFX_XSLT implements CustomTag
{
	public void processRequest(Request request, Response response)
		throws TransformerException, TransformerConfigurationException,
		FileNotFoundException, IOException, Exception
	{
		String xsl_input = "", xml_input = "";
		// Variable name used for the result when no OUTPUT attribute is given.
		String output = "CFX_XSLT.result";
		String xslt_result;
		StreamSource xslt_in = null;
		StreamSource xml_in = null;

		if (request.attributeExists("OUTPUT"))
			output = request.getAttribute("OUTPUT");

		// The file form wins: if both XSLFILE and XSL are set, only XSLFILE is read. If neither is
		// set, the tag fails before any parsing.
		if (request.attributeExists("XSLFILE"))
		{
			xsl_input = request.getAttribute("XSLFILE");
			xslt_in = new StreamSource(new File(xsl_input));
		}
		else if (request.attributeExists("XSL"))
		{
			xsl_input = request.getAttribute("XSL");
			xslt_in = new StreamSource(new StringReader(xsl_input));
		}
		else
			throw new Exception("No XSL Input specified. Use XSL or XSLFILE attributes");

		// The same rule applies here: XMLFILE beats XML, and a missing input aborts.
		if (request.attributeExists("XMLFILE"))
		{
			xml_input = request.getAttribute("XMLFILE");
			xml_in = new StreamSource(new File(xml_input));
		}
		else if (request.attributeExists("XML"))
		{
			xml_input = request.getAttribute("XML");
			xml_in = new StreamSource(new StringReader(xml_input));
		}
		else
			throw new Exception("No XML Input specified. Use XML or XMLFILE attributes");

		// Initialize JAXP API
		TransformerFactory tFactory = TransformerFactory.newInstance();
		// Set before newTransformer so that the compiled stylesheet runs under the JAXP
		// secure-processing limits.
		tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		Transformer transformer = tFactory.newTransformer(xslt_in);
		// Merge transform data and XSL to form XML output
		StringWriter out_buffer = new StringWriter();
		// The whole result is buffered in memory as one string. Stylesheet or XML errors propagate
		// to the caller as a TransformerException.
		transformer.transform(xml_in, new StreamResult(out_buffer));
		xslt_result = out_buffer.toString();
		response.setVariable(output, xslt_result);

	}

}
