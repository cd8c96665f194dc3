<cfLuceeConfiguration version="5.2"><ext-tags><ext-tag class="CFX_XSLT" name="XSLT" type="java"/></ext-tags></cfLuceeConfiguration>
