/*
 * Holds text lines in a list with Delphi-style accessors, and loads them from or saves them to
 * text files. Load and save errors are printed and swallowed, leaving the list or file as far as
 * it got.
 */
package valtelin.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple StringList implementaions, like Delphi's StringList.
 */
public class SimpleStringList {
    private List _lines = new ArrayList();

    /**
     * Appends to lines already held; call Clear first to replace them.
     */
    public void loadFromFile(String fileName) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            while (reader.ready()) {
                _lines.add(reader.readLine());
            }
            System.out.println("line count: " + _lines.size());
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void saveToFile(String fileName) {
        try {
            FileWriter fw = new FileWriter(fileName);
            BufferedWriter writer = new BufferedWriter(fw);
            for (int i = 0; i < _lines.size(); i ++) {
                writer.write((String)_lines.get(i));
                // Every line, the last included, ends with CR LF on any platform; lines "a" and
                // "b" save as a, CR, LF, b, CR, LF.
                writer.write((char)13);
                writer.write((char)10);
            }
            writer.flush();
            writer.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String Items(int idx) {
        // An index outside 0 to Count()-1 throws IndexOutOfBoundsException from the list.
        return (String)_lines.get(idx);
    }
    
    public void Add(String ln) {
        _lines.add(ln);
    }
    
    public int Count() {
        return _lines.size();
    }
    
    public void Clear() {
        _lines.clear();
    }
    
    public static void main(String[] args) {
        System.out.println("start ...");
        SimpleStringList sl = new SimpleStringList();
        System.out.println("read ...");
        sl.loadFromFile("D:/valtelin/adms51/waibao/op/work/tmp/0.797716284722222.1");
        System.out.println("write ...");
        sl.saveToFile("D:/valtelin/adms51/waibao/op/work/tmp/0.797716284722222.1.aaaaaa");
        System.out.println("end.");
    }
}
