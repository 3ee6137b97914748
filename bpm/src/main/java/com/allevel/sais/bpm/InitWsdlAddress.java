/*
 * At servlet context startup, points an address attribute in each configured XML service
 * description file at this server. contextInitialized finds the deployment root, ends it with a
 * separator and passes it to run. run reads a base service path and swaps in a locally resolved IP
 * when the host part matches a fixed value. For each configured node it then calls
 * setAttributeInFile, which parses the file, sets the attribute on the first matching element and
 * saves it through doc2XmlFile.
 */
package com.allevel.sais.bpm;

import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.cfg.ICfgNode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import unnamed.StringTable;

/**
 * 启动时更改wsdl文件中的服务地址
 * 
 *
 */
public class InitWsdlAddress implements ServletContextListener {
	/**
	 * Every exception here, including a service path too short for the splits below, lands in the
	 * final catch, so a failure skips the remaining files.
	 */
	public void run(String rootPath) {
		try {
			ConfigHandler configHandler = ConfigFactory.getCfgHandler();
			String servicePath = configHandler
					.getSingleNodeValue(StringTable.decode(""));
			String[] tempStr = servicePath.split(StringTable.decode(""));
			// tempStr[1] needs the first split to yield at least two parts; tempStr1[0] is the
			// host part tested below and tempStr1[1] the remainder appended after the IP.
			String[] tempStr1 = tempStr[1].split(StringTable.decode(""));
			StringBuffer strBuffer = new StringBuffer();
			// 主机部分为指定值时，用解析出的IP地址重新拼接服务地址
			if (tempStr1[0].toString().equals(StringTable.decode(""))) {
				strBuffer.append(tempStr[0]).append(StringTable.decode(""));
				InetAddress localIPObj = InetAddress.getByName(StringTable.decode(""));
				String localIP = localIPObj.getHostAddress();
				strBuffer.append(localIP).append(StringTable.decode(""));
				strBuffer.append(tempStr1[1]);
				
				servicePath = strBuffer.toString();
			}
			System.out.println();
			System.out.println(servicePath);
			// 逐个更新配置中的wsdl文件
			List nodeList = configHandler.selectNodes(StringTable.decode(""));
			for (int i = 0; i < nodeList.size(); i++) {
				String wsdlPath = ((ICfgNode) nodeList.get(i)).getSingleNodeValue(StringTable.decode(""));
				System.out.println(wsdlPath);
				// Plain concatenation, which relies on contextInitialized having ended rootPath
				// with a separator.
				String realPath = rootPath
						+ ((ICfgNode) nodeList.get(i)).getSingleNodeValue(StringTable.decode(""));
				System.out.println(realPath);
				// Each file gets the shared base path followed by its own relative service path.
				setAttributeInFile(realPath, StringTable.decode(""), servicePath + wsdlPath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void contextDestroyed(ServletContextEvent event) {


	}

	/**
	 * 将Document写入文件
	 * 
	 * @param document
	 *            文档
	 * @param filename
	 *            文件路径
	 * @return 写入成功返回true
	 */
	public static boolean doc2XmlFile(Document document, String filename) {
		boolean flag = true;
		try {

			TransformerFactory tFactory = TransformerFactory.newInstance();

			Transformer transformer = tFactory.newTransformer();

			DOMSource source = new DOMSource(document);

			StreamResult result = new StreamResult(new File(filename));

			transformer.transform(source, result);
		} catch (Exception ex) {
			flag = false;
			ex.printStackTrace();
		}
		return flag;
	}

	private void setAttributeInFile(String file, String attribute, String value) {

		File xmlFile = new File(file);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;

		try {
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			DocumentBuilder dBuilder = factory.newDocumentBuilder();
			doc = dBuilder.parse(xmlFile);
			// If no matching element exists, item(0) is null, and that exception escapes to run's
			// catch.
			Element address = (Element) doc.getElementsByTagName(StringTable.decode("")).item(0);
			address.setAttribute(attribute, value);
			doc2XmlFile(doc, file);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void contextInitialized(ServletContextEvent event) {
		// 获取部署路径
		String rootPath = event.getServletContext().getRealPath(StringTable.decode(""));
		if (rootPath == null) {
			// 部署路径不可用时，由类路径推算
			String classPath = this.getClass().getClassLoader().getResource(StringTable.decode("")).getPath();
			// If the marker is absent, indexOf returns -1 and substring throws, so run is never
			// reached.
			rootPath = classPath.substring(0, classPath.indexOf(StringTable.decode("")));
		}
		// A separator is added only when the path ends in neither of the two accepted endings.
		if (!rootPath.endsWith(StringTable.decode("")) && !rootPath.endsWith(StringTable.decode(""))) {
			rootPath = rootPath + java.io.File.separator;
		}
		this.run(rootPath);

	}
}
