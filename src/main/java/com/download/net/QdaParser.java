/*
 * Reads a local qda XML file into a list of DownloadInfo records. The constructor does all the
 * work: it parses the file and reads the root's title and selection attributes. It then turns each
 * direct child node that carries attributes into one record, taking fileName and url from the txt
 * and fullpath attributes. Any failure is logged and leaves items as built so far, possibly null.
 */
package com.download.net;

import com.download.task.DownloadInfo;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QdaParser {
    /**
     * Raw List of DownloadInfo; still null if parsing failed before the list was created.
     */
    public List items = null;

    /**
     * True only when the root's selection attribute reads "true", ignoring case; an absent
     * attribute or any other value gives false.
     */
    public boolean selection = false;
    
    public QdaParser(String qdaFilePath, String qdaUrl) {
        
        try {
            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // qda files come from the network, so external entities stay unresolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the parser does not support these features
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(new FileInputStream(qdaFilePath));
            
            Element root = dom.getDocumentElement();
            NodeList items = root.getChildNodes();
            
            // getAttribute returns "" for a missing title, so the records then carry an empty
            // name.
            String qdaName = root.getAttribute("title");
            
            try {
                this.selection = Boolean.parseBoolean(
                        root.getAttribute("selection"));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(EngineConstants.logTag, "analyzeQDA selection error:" + e.toString());
            }
            // refresh the data

            if (this.items == null) {
                this.items = new ArrayList();
            } else {
                this.items.clear();
            }

            // get the info, every item equals to one record

            for (int i = 0; i < items.getLength(); i++) {
                Node item = items.item(i);

                // Text and whitespace nodes between elements have no attributes and are skipped.
                if (item.hasAttributes()) {
                    DownloadInfo di = new DownloadInfo();
                    di.imageUrl = qdaUrl;
                    di.name = qdaName;
                    // A child that has attributes but lacks txt or fullpath makes getNamedItem
                    // return null and throw. The outer catch then ends parsing, keeping the
                    // records added before it.
                    di.fileName = item.getAttributes()
                            .getNamedItem("txt").getNodeValue();
                    di.url = item.getAttributes()
                            .getNamedItem("fullpath").getNodeValue();
                    di.putExtend(EngineConstants.QDA_NAME_KEY, qdaName);
                    this.items.add(di);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(EngineConstants.logTag, "Exception,when parse the qda file,e:" + e.toString());
        }
        
    }
}
